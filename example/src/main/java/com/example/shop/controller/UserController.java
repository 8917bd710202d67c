package com.example.shop.controller;

import com.example.shop.entity.Result;
import com.example.shop.entity.User;
import com.example.shop.entity.UserStatus;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户管理
 * 用户的查询、创建、修改与删除
 *
 * @chapter 用户中心
 * @chapterSort 1
 * @section 用户管理
 * @sectionSort 1
 */
@RestController
@RequestMapping("/users")
public class UserController {

    /**
     * 查询用户
     * 按ID查询一个用户
     *
     * @param id     用户ID
     * @param fields 只返回这些字段
     * @return 用户
     * @apiSort 2
     * @apiKey user.get
     * @since 1.0
     * @author alice
     * @links [Guide](doc/guide.md)
     */
    @GetMapping(value = "/{id}", produces = "application/json")
    public Result<User> get(@PathVariable("id") Long id, @RequestParam(value = "fields", required = false) String fields) {
        return new Result<>();
    }

    /**
     * 用户列表
     *
     * @param page   页码
     * @param tenant 租户
     * @param status 只返回该状态的用户
     * @return 用户列表
     * @apiSort 1
     */
    @GetMapping
    public List<User> list(@RequestParam(defaultValue = "1") int page, @RequestHeader("X-Tenant") String tenant,
                           @RequestParam(value = "status", required = false) UserStatus status) {
        return List.of();
    }

    /**
     * 创建用户
     *
     * @param user 用户
     * @return 新用户
     * @api 新建用户
     * @noMock
     */
    @PostMapping
    public Result<User> create(@RequestBody User user) {
        return new Result<>();
    }

    /**
     * 修改用户
     *
     * @param id   用户ID
     * @param user 用户
     * @return 修改后的用户
     * @deprecated 请先删除再创建
     */
    @Deprecated
    @PutMapping("/{id}")
    public Result<User> update(@PathVariable Long id, @RequestBody User user) {
        return new Result<>();
    }

    /**
     * 删除用户
     *
     * @param id 用户ID
     * @return 是否删除
     * @noInvoke
     */
    @DeleteMapping("/{id}")
    public Result<Boolean> delete(@PathVariable Long id) {
        return new Result<>();
    }

    /**
     * 锁定用户
     *
     * @param id 用户ID
     * @return 是否锁定
     */
    @RequestMapping(value = "/{id}/lock", method = RequestMethod.POST)
    public Result<Boolean> lock(@PathVariable Long id) {
        return new Result<>();
    }

    /**
     * 用户数量
     *
     * @return 数量
     */
    @RequestMapping("/count")
    public long count() {
        return 0;
    }

    /**
     * 重建索引
     *
     * @return 处理数量
     * @disable 运维接口
     */
    @PostMapping("/reindex")
    public int reindex() {
        return 0;
    }
}
